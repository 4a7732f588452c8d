/* Stand-in for the Baidu search SDK's MKSuggestionResult (a suggestion result): only a parameter type of MKSearchListener; the stand-in
 * MKSearch never produces one. */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
