/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.sylelix.mclean.export.event;

public class SpeedUpEvent {
}
