/*
 * Joins typed getters, typed setters and key removal into one interface that callers receive.
 */
package com.dorsalia.lib.config.api.facade;

import com.dorsalia.lib.config.api.reading.TypedGetter;
import com.dorsalia.lib.config.api.removal.Removable;
import com.dorsalia.lib.config.api.writing.TypedSetter;

public interface ConfigEditor<KT> extends TypedSetter<KT>, TypedGetter<KT>, Removable<KT> {
}
