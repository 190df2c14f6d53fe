package com.brinotia.lib.simplehttp;

/**
 * The body of a JSON request that has no data: "{}".
 */
class Empty {
}
