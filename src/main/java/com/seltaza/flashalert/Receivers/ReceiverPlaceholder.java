/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seltaza.flashalert.Receivers;

class ReceiverPlaceholder {
}
