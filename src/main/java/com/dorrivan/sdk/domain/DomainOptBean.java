/*
 * Wraps the host list JsonDecrypt builds. It keeps the caller's List as given, and toString prints
 * each DomainUrlBean in it.
 */
package com.dorrivan.sdk.domain;

import java.util.List;

class DomainOptBean {

    private final List<DomainUrlBean> domainUrlList;

    DomainOptBean(List<DomainUrlBean> domainUrlList) {
        this.domainUrlList = domainUrlList;
    }

    List<DomainUrlBean> getDomainUrlList() {
        return domainUrlList;
    }

    @Override
    public String toString() {
        return "{domainUrlList=" + domainUrlList + '}';
    }
}
