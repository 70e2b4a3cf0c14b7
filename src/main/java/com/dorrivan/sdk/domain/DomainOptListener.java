/*
 * Callback through which DomainOptimizeLib hands back the host it chose.
 */
package com.dorrivan.sdk.domain;

public interface DomainOptListener {
    /**
     * The chosen host; null or "" as DomainOptimizeLib describes.
     */
    void onOptDomain(String host);
}
