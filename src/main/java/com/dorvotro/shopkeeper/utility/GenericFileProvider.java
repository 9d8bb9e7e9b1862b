/*
 * Subclass of FileProvider that adds nothing and inherits all its behaviour.
 */
package com.dorvotro.shopkeeper.utility;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
