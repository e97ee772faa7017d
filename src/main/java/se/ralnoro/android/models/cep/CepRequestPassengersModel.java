/*
 * Empty common base type for the two passenger forms a request can hold.
 */
package se.ralnoro.android.models.cep;

public class CepRequestPassengersModel {
}
