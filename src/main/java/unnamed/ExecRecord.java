/*
 * Holds the fixed id, type and source of one set record, plus category and two index strings set
 * afterwards.
 */
package unnamed;

/** One "wallpaper set" record of the set-success dialog, sent with ReportSender. */
public class ExecRecord {
    private final String execId;
    private final String execType;
    private final String source;
    /**
     * Starting empty keeps unset category and indexes non-null unless a setter passes null.
     */
    private String categoryKey = "";
    private String primaryIndex = "";
    private String secondaryIndex = "";

    public ExecRecord(String execId, String execType, String source) {
        this.execId = execId;
        this.execType = execType;
        this.source = source;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setPrimaryIndex(String primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    public void setSecondaryIndex(String secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }
}
