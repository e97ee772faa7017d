/*
 * A checked exception that declares no fields, message or constructors of its own.
 */
package se.ralnoro.android.exceptions;

public class ServiceException extends Exception {
}
