package com.zennoren.proa.usecase

interface BaseView<T>
