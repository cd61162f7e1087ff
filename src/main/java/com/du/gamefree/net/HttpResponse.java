package com.du.gamefree.net;

/**
 * A raw answer of a request. Nothing reads its contents.
 */
public class HttpResponse {
}
