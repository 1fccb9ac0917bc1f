/*
 * Read-only holder for an article's ID, title and creation time; it exposes no setters.
 */
package cn.talretix.protection.log.body;

/**
 * 培训文章
 */
public class ArticleBody {

    private String articleId;
    private String title;
    private String createTime;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
