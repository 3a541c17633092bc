/*
 * A ClassNamesSource subtype that adds no methods of its own.
 */
package com.mivorio.dev660614.app749015;

public interface ExtendedClassNamesSource extends ClassNamesSource {
}
