package com.lorvalor.lorvalor

import org.kodein.di.DI

internal lateinit var kodeinStored: DI
