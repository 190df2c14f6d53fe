/*
 * Describes one CDN mapping from an original host (targetHost) to a replacement host (sourceHost),
 * plus a weight and a failed flag. The weight and the flag are transient, so only the two hosts
 * survive serialization. Equality and hashing use only the two hosts.
 */
package com.norvarel.framework.http.cdn;

public class CDN implements Comparable<CDN> {

    private transient int weight;//权重，只用作标识cdn优先级,值越大，优先级越高

    private String sourceHost;//cdn地址

    private String targetHost;

    private transient boolean isFailed;//cdn是否可用

    public CDN(int weight, String sourceHost, String targetHost) {
        this.weight = weight;
        this.sourceHost = sourceHost;
        this.targetHost = targetHost;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public String getSourceHost() {
        return sourceHost;
    }

    public String getTargetHost() {
        return targetHost;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    @Override
    public int compareTo(CDN o) {
        // Orders by weight in ascending order; CDNSource reverses the sorted list so that the
        // heaviest entry comes first.
        return weight - o.weight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CDN cdn = (CDN) o;
        // If either host is null, the object is equal only to itself.
        if (sourceHost == null || targetHost == null) return false;
        if (!sourceHost.equals(cdn.sourceHost))
            return false;
        return targetHost.equals(cdn.targetHost);
    }

    @Override
    public int hashCode() {
        return sourceHost.hashCode() * 31 + targetHost.hashCode();
    }

    @Override
    public String toString() {
        return "CDN{" +
                "weight=" + weight +
                ", sourceHost='" + sourceHost + '\'' +
                ", targetHost='" + targetHost + '\'' +
                ", isFailed=" + isFailed +
                '}';
    }
}
