package com.fenrevik.main.list.promotion

import promotion.PromotionPuzzle
import app.ui.base.ViewStateBase

data class PromotionItem(val promotionPuzzle: PromotionPuzzle, val listItem: ViewStateBase, val updateKey: Any) {
    // Equality ignores listItem; only the puzzle and the update key are compared
    override fun equals(other: Any?): Boolean {
        return other is PromotionItem && other.promotionPuzzle == promotionPuzzle && other.updateKey == updateKey
    }

    override fun hashCode(): Int = 31 * promotionPuzzle.hashCode() + updateKey.hashCode()
}
