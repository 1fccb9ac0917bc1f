/*
 * Gives the handler the whole option list along with the tapped index, so it can update the
 * selection across all options.
 */
package cn.talretix.protection.log.listener;

import cn.talretix.protection.log.body.DoTopicOptionBody;

import java.util.List;

/**
 * 题目选项点击
 */
public interface OnTopicOptionClickListener {

    void onTopicOptionClick(List<DoTopicOptionBody> bodies, int position);
}
