/*
 * Reuses MessageNoticeAty's screen and changes two things: the title, and the page query, which
 * goes to ExerciseApi.queryPage with the page and limit strings the parent passes in.
 */
package cn.talretix.protection.log.mine;

import cn.talretix.protection.log.api.ExerciseApi;

/**
 * 演练通知，与消息通知相同的显示
 */
public class RehearseNoticeAty extends MessageNoticeAty {

    private ExerciseApi exerciseApi = new ExerciseApi();

    @Override
    protected void onPrepare() {
        super.onPrepare();
        setNavigationTitle("演练通知");
    }

    @Override
    protected void queryPage(String page, String limit) {
        exerciseApi.queryPage(page, limit, this);
    }
}
