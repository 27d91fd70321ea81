/*
 * Caches one endpoint per name whose URL is a format string filled in with a domain, and rewrites
 * every cached URL when the domain changes. createEndpoint hands out the shared instance for a
 * name. Each endpoint builds its URL lazily from getDomain on its first getUrl, and
 * onDomainChanged reformats all of them with the new domain. URL reads and domain changes
 * synchronize on the same domainChangeLock monitor, so a reader never sees a URL partway through
 * an update.
 */
package com.nhn.pwe.android.mail.core.common.service.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

import retrofit.Endpoint;

/**
 * Domain에 따라서 Endpoint 주소를 변경하는 Endpoint factory
 */
public abstract class DomainSwichableEndpointFactory implements EndpointFactory {
    private ConcurrentHashMap<String, FormatEndpoint> formatEndpoints = new ConcurrentHashMap<String, FormatEndpoint>();
    private Short domainChangeLock = 0;

    /**
     * A name that is already cached returns the existing endpoint, and any new urlFormat is
     * ignored. putIfAbsent makes concurrent first calls for a name agree on a single instance.
     */
    protected Endpoint createEndpoint(String urlFormat, String endpointName) {
        if (formatEndpoints.containsKey(endpointName)) {
            return formatEndpoints.get(endpointName);
        }

        FormatEndpoint newFormatEndpoint = new FormatEndpoint(urlFormat, endpointName);
        FormatEndpoint existingFormatEndpoint = formatEndpoints.putIfAbsent(endpointName, newFormatEndpoint);
        return existingFormatEndpoint != null ? existingFormatEndpoint : newFormatEndpoint;
    }

    public void onDomainChanged(String newDomain) {
        synchronized (domainChangeLock) {
            for (Map.Entry<String, FormatEndpoint> formatEndpoint : formatEndpoints.entrySet()) {
                formatEndpoint.getValue().changeDomain(newDomain);
            }
        }
    }

    protected abstract String getDomain();

    public class FormatEndpoint implements Endpoint {
        private String url;
        private String apiFormat;
        private String name;
        private String domain;

        public FormatEndpoint(String urlFormat, String name) {
            this.apiFormat = urlFormat;
            this.name = name;
        }

        @Override
        public String getUrl() {
            synchronized (domainChangeLock) {
                // An empty url means no domain has been applied yet. For example, format "%s/api"
                // with domain "host" yields "host/api".
                if (StringUtils.isEmpty(url)) {
                    domain = getDomain();
                    url = String.format(apiFormat, domain);
                }
                return url;
            }
        }

        @Override
        public String getName() {
            return name;
        }

        public void changeDomain(String newDomain) {
            synchronized (domainChangeLock) {
                domain = newDomain;
                url = String.format(apiFormat, domain);
            }
        }
    }

}
