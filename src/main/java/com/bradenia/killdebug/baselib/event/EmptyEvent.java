/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.bradenia.killdebug.baselib.event;

public class EmptyEvent {
}
