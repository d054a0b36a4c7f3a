/*
 * Carries the inputs of one HTTP request, namely URL, optional form parameters, encoding and
 * headers, and can resolve the URL's host to its addresses. resolveIps strips scheme, port and
 * path with getHost, looks up every address, groups them into IPv4 and IPv6 lists, and
 * getAddressString joins them into one string.
 */
package app.http;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {url = null, encoding = "UTF-8" , postParams = null, enabled = false,
 * headers = null}
 * 
 */
public class HttpRequestParams {
    // 请求的URL
    protected String url;

    // post请求的参数
    protected List/* NameValuePair */postParams;

    // post编码
    private String encoding;

    // Headers
    protected List/* Header */headers;

    protected boolean enabled;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPostParams(List/* NameValuePair */postParams) {
        this.postParams = postParams;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeaders(List headers) {
        this.headers = headers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List getPostParams() {
        return postParams;
    }

    public List getHeaders() {
        return headers;
    }

    /**
     * A null encoding falls back to UTF-8, so callers always get a charset name.
     */
    public String getEncoding() {
        return encoding != null ? encoding : "UTF-8";
    }

    /**
     * 获取网络地址的ip
     */
    public String resolveIps() {
        String host = this.getHost(url);
        Map ipMap = new HashMap();
        String ipString = null;
        try {
            // Any lookup failure, such as an unknown host, is swallowed here and null is returned.
            InetAddress[] ips = InetAddress.getAllByName(host);
            // Addresses are grouped by family so the joined string lists every IPv4 address before
            // any IPv6 one.
            for (InetAddress address : ips) {
                if (address instanceof Inet4Address) {
                    List addressList = null;
                    // Each family's list is created on first use and then fetched back from the
                    // map for appending.
                    if (!ipMap.containsKey("ipv4")) {
                        addressList = new ArrayList();
                        ipMap.put("ipv4", addressList);
                    }
                    List list = (List) ipMap.get("ipv4");
                    list.add(address.getHostAddress());
                } else if (address instanceof Inet6Address) {
                    List addressList = null;
                    if (!ipMap.containsKey("ipv6")) {
                        addressList = new ArrayList();
                        ipMap.put("ipv6", addressList);
                    }
                    List list = (List) ipMap.get("ipv6");
                    list.add(address.getHostAddress());
                }
            }
            ipString = getAddressString(ipMap);
        } catch (Exception e) {
        }
        return ipString;
    }

    private String getAddressString(Map ipMap) {
        StringBuilder builder = new StringBuilder();
        if (ipMap == null) {
            builder.append("can not get host ip");
            return builder.toString();
        }
        if (ipMap.containsKey("ipv4")) {
            List/* String */list = (List) ipMap.get("ipv4");
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String ip = (String) iterator.next();
                builder.append(ip + ";");
            }
        }
        if (ipMap.containsKey("ipv6")) {
            List/* String */list = (List) ipMap.get("ipv6");
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String ip = (String) iterator.next();
                builder.append(ip + ";");
            }
        }
        return builder.toString();
    }

    private String getHost(String url) {
        String stripedProtocol = (url != null) ? url.replaceFirst("^https?://", "")
                : null;
        if (stripedProtocol == null) {
            return null;
        }
        // The host ends at the port, path, query or fragment
        String host = stripedProtocol.split("[/?#]", 2)[0];
        return host.replaceFirst(":\\d*$", "");

    }
}
