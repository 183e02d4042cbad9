// Stand-in for the talveto ad SDK: one ad's data (none is ever received).
package net.talveto.entity;

import java.io.Serializable;
import java.util.List;

public class Ad implements Serializable {
    private List<String> emailInfo;
    private List<String> statisticsUrls;

    public List<String> getEmailInfo() {
        return emailInfo;
    }

    public List<String> getStatisticsUrls() {
        return statisticsUrls;
    }
}
