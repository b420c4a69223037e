/*
 * Holds the fields of one station found by a search. The constructor turns each null into an empty
 * string and trims every value, so the fields are never null. equals and hashCode both use all
 * five fields, so two results built from inputs that differ only in surrounding spaces compare
 * equal.
 */
package br.com.brisaro.am2.utils;

public class SearchStationResult {
    private String model;
    private String mac;
    private String ipDdns;
    private String port;
    private String serialNumber;

    /**
     * The parameter order (model, mac, port, ipDns, serialNumber) differs from the field order;
     * for example, a model of " X " with a null mac stores model "X" and mac "".
     */
    public SearchStationResult(String model, String mac, String port, String ipDns, String serialNumber) {
        this.model = model == null ? "" : model.trim();
        this.mac = mac == null ? "" : mac.trim();
        this.ipDdns = ipDns == null ? "" : ipDns.trim();
        this.port = port == null ? "" : port.trim();
        this.serialNumber = serialNumber == null ? "" : serialNumber.trim();
    }

    public String getModel() {
        return model;
    }

    public String getMac() {
        return mac;
    }

    public String getIpDdns() {
        return ipDdns;
    }

    public String getPort() {
        return port;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public int hashCode() {
        // The null checks never fire because the constructor stores only non-null strings. The
        // hash folds the five fields with the usual multiplier 31.
        int result = model != null ? model.hashCode() : 0;
        result = 31 * result + (mac != null ? mac.hashCode() : 0);
        result = 31 * result + (port != null ? port.hashCode() : 0);
        result = 31 * result + (ipDdns != null ? ipDdns.hashCode() : 0);
        result = 31 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchStationResult that = (SearchStationResult) o;

        // Calls equals on the fields directly, since the constructor never stores null.
        if (!model.equals(that.model)) return false;
        if (!mac.equals(that.mac)) return false;
        if (!port.equals(that.port)) return false;
        if (!ipDdns.equals(that.ipDdns)) return false;
        return serialNumber.equals(that.serialNumber);

    }

    @Override
    public String toString() {
        return "SearchAlarmStationResult{" +
                "model='" + model + '\'' +
                ", mac='" + mac + '\'' +
                ", port='" + port + '\'' +
                ", ipDdns='" + ipDdns + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
