// Stands in for the host platform's bill tracker: reads the stored "botp_link" rows
// (srcentity, srcid to tgtentity, tgtid) that link source bills to their target bills.
package kd.bos.servicehelper.botp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BFTrackerServiceHelper {

    public static Map<String, HashSet<Long>> findTargetBills(String entityNumber, Long[] ids) {
        Map<String, HashSet<Long>> targetBills = new HashMap<>();
        QFilter[] filters = {new QFilter("srcentity", QCP.equals, entityNumber), new QFilter("srcid", QCP.in, ids)};
        for (DynamicObject link : SaveServiceHelper.find("botp_link", filters)) {
            targetBills.computeIfAbsent(link.getString("tgtentity"), k -> new HashSet<>()).add(link.getLong("tgtid"));
        }
        return targetBills;
    }
}
