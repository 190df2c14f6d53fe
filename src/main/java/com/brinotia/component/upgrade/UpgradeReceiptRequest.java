package com.brinotia.component.upgrade;

/**
 * The body of the receipt that an installed version sends once; the version itself goes in the
 * Client-Info header.
 */
class UpgradeReceiptRequest {
}
