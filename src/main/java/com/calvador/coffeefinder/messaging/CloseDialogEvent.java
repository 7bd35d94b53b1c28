/*
 * Empty marker event that SearchDialogFragment posts on the bus right after a SearchEvent.
 */
package com.calvador.coffeefinder.messaging;

public class CloseDialogEvent {

}
