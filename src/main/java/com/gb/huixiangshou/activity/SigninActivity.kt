package com.gb.huixiangshou.activity

import io.reactivex.subjects.BehaviorSubject

var notify: BehaviorSubject<Pair<String, Any>>? = null
