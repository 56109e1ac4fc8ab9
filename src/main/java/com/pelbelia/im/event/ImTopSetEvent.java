/*
 * Empty class with no state, so an instance carries nothing beyond its type.
 */
package com.pelbelia.im.event;

public class ImTopSetEvent {
}
