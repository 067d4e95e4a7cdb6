package com.dorsalia.module.main.card

/**
 * A sticker (贴纸) of the card: an entry of the Lottie list.
 */
interface CardThemeInfo : BaseLottieItem
