// Stand-in for the ads library's ad request builder; there is no ad network here.
package adsconfig;

public class RequestBuilder {
}
