package com.pelnolin.bluerunner.Models.Documents;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A filed document. type is "PDF" for a file shown by PdfActivity; any other type is a web page
 * shown by WebViewActivity. url is where the content is fetched from.
 */
public class Document implements Serializable {
    private String name;
    private String type;
    private String url;
    private String dueDate;
    private Category category;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * The due date as "dd/MM/yyyy"; text that does not parse is shown as it came.
     */
    public String getdueDateWithoutHour() {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(dueDate));
        } catch (Exception e) {
            return dueDate;
        }
    }
}
