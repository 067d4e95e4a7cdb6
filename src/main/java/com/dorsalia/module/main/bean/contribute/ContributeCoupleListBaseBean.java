/*
 * Base for couple wallpaper submissions, holding a topic and a list of labels. It turns the labels
 * into a display string with each label wrapped in # marks, and into a comma-separated string for
 * upload.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContributeCoupleListBaseBean extends Bean {

    /**
     * 主题
     */
    @JsonName("topic")
    private String topic;

    /**
     * 标签
     */
    @JsonName(value = "label", subtypes = String.class)
    private List<String> labels;

    public List<String> getLabels() {
        return labels == null ? new ArrayList<>() : labels;
    }

    /**
     * Starts with six spaces, then appends " #label# " for each label. For labels a and b, the
     * result is six spaces followed by " #a#  #b# ".
     */
    public String getSpliceLabel() {
        StringBuffer str = new StringBuffer();
        str.append("      ");
        for (String label : labels) {
            str.append(" #" + label + "# ");
        }
        return str.toString();
    }

    public String getTopic() {
        return topic == null ? "" : topic;
    }

    /**
     * 以逗号拼接标签，用于上传
     */
    public String getUploadFormatLabel() {
        // A comma is added only when another label follows. So [a, b, c] gives "a,b,c" with no
        // trailing comma, and an empty list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> iterator = labels.iterator();
        while (iterator.hasNext()) {
            String label = iterator.next();
            stringBuffer.append(label);
            if (iterator.hasNext()) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}
