/* Stand-in for the Baidu search SDK's MKAddrInfo (an address lookup result): only a parameter type of MKSearchListener; the stand-in
 * MKSearch never produces one. */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
