package com.ixraria;

public final class R {
}
