package com.gb.huixiangshou.model

/**
 * Type argument of the `Shop/ShopEvaluation` request in CommentListActivity
 * (`BaseRequestBean<ParaMap2>`). That request sends only basedata, so this carries no fields.
 */
class ParaMap2
