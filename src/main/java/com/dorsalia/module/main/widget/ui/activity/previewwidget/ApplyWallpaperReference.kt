/*
 * Acts as a function reference to applyWallpaper on a preview activity. Invoking it calls the
 * activity's static bridge with the bound receiver, and the name, owner and signature describe
 * that target for reflection.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ApplyWallpaperReference(receiver: DiyWidgetPreviewActivityV3) :
    FunctionReference(0, receiver), () -> Unit {
    public override operator fun invoke() {
        DiyWidgetPreviewActivityV3.callApplyWallpaper(receiver as DiyWidgetPreviewActivityV3)
    }

    public override fun getName(): String {
        return "applyWallpaper"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DiyWidgetPreviewActivityV3::class.java)
    }

    public override fun getSignature(): String {
        return "applyWallpaper()V"
    }
}
