// Stands in for the suite's base library: opens the tracking view "botp_trackbill".
package kd.tmc.fbp.common.helper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

public class TmcBotpHelper {

    public static void showTrackParameter(List<Tuple<String, List<Long>>> bills, IFormView view) {
        Map<String, List<Long>> billIds = new LinkedHashMap<>();
        for (Tuple<String, List<Long>> bill : bills) {
            billIds.put(bill.getItem1(), bill.getItem2());
        }
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("botp_trackbill");
        parameter.setCustomParam("bills", billIds);
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        view.showForm(parameter);
    }
}
