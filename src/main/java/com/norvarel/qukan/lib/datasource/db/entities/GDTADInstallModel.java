package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table gdt_installs. */
public class GDTADInstallModel {
    public String packageName;
    public String clickId;
    /**
     * Held in the single TEXT column install_report_urls.
     */
    public String[] installReportUrl;
    public long timestamp;
}
