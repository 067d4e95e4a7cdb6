/*
 * Declares no fields or methods of its own and only extends Bean.
 */
package com.dorsalia.module.main.bean.picture;

import com.dorsalia.lib.instrument.bean.Bean;

public class DynamicWallpaperListBean extends Bean {

}
