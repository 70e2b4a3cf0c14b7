/*
 * Holds one candidate host and its weight, ordered by descending weight.
 */
package com.dorrivan.sdk.domain;

class DomainUrlBean implements Comparable<DomainUrlBean> {

    private String host;
    private int weight;

    void setHost(String host) {
        this.host = host;
    }

    String getHost() {
        return host;
    }

    void setWeight(int weight) {
        this.weight = weight;
    }

    int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "{" +
                "host='" + host + '\'' +
                ", weight=" + weight +
                '}';
    }

    /**
     * The arguments are swapped so sorting puts larger weights first; weight 5 sorts before weight
     * 2.
     */
    @Override
    public int compareTo(DomainUrlBean o) {
        return Integer.compare(o.weight, this.weight);
    }
}
