// Stand-in for the ads library's ad request; there is no ad network here.
package adsapi;

import adsconfig.RequestBuilder;

public class BannerRequest {
    public BannerRequest(RequestBuilder builder) {
    }
}
