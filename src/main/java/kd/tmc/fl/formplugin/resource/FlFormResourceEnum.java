/*
 * The texts that the finance-lease form plug-ins show, each loaded through the host's resource
 * manager under its own name as key.
 */
package kd.tmc.fl.formplugin.resource;

import kd.bos.dataentity.resource.ResManager;

/**
 * @Description: 融资租赁表单插件多语言资源
 */
public enum FlFormResourceEnum {
    LeaseContractList_0("金融租赁类合同不允许下推收款单。"),
    LeaseContractList_1("未找到关联单据。"),
    LeaseContractList_2("合同状态不允许下推收款单。");

    private final String text;

    FlFormResourceEnum(String text) {
        this.text = text;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, name(), "tmc-fl-formplugin");
    }
}
