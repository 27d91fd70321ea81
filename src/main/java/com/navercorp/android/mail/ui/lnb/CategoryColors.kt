package com.navercorp.android.mail.ui.lnb

import androidx.compose.ui.graphics.Color

/**
 * 메일 카테고리에 대한 글자, 아이콘 색상 정의 모델
 *
 * @property normalTitleColor Normal 일 때 글자 색상
 * @property selectTitleColor Select 일 때 글자 색상
 * @property normalIconColor Normal 일 때 아이콘 색상
 * @property selectIconColor Select 일 때 아이콘 색상
 * @property normalNumberColor Normal 일 때 숫자 색상
 * @property selectNumberColor Select 일 때 숫자 색상
 */
data class CategoryColors(
    val normalTitleColor: Color,
    val normalIconColor: Color = normalTitleColor,
    val normalNumberColor: Color,
    val selectTitleColor: Color,
    val selectIconColor: Color = selectTitleColor,
    val selectNumberColor: Color = normalNumberColor,
)
