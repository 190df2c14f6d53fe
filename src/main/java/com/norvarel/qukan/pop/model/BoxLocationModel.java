package com.norvarel.qukan.pop.model;

/**
 * The saved pop-up placement settings; DialogManager keeps it as JSON.
 */
public class BoxLocationModel {
}
