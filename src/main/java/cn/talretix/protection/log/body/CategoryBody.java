/*
 * Category record holding an article-category ID, a topic-category ID and a display name; the list
 * adapter shows only the name.
 */
package cn.talretix.protection.log.body;

/**
 * 文章分类 / 题库分类
 */
public class CategoryBody {

    private String articleCategoryId;
    private String topicCategoryId;
    private String name;

    public String getArticleCategoryId() {
        return articleCategoryId;
    }

    public String getTopicCategoryId() {
        return topicCategoryId;
    }

    public String getName() {
        return name;
    }
}
