package cn.talretix.protection.log.body;

public class TrainContentDetailBody {

    private String contents;

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
