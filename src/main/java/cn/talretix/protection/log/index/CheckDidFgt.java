/*
 * Shows the same paged list as CheckApplyFgt, but each query sends status "3" instead of "2".
 */
package cn.talretix.protection.log.index;

/**
 * 已完成，行上没有扫码按钮
 */
public class CheckDidFgt extends CheckApplyFgt {

    @Override
    protected String status() {
        return "3";
    }
}
