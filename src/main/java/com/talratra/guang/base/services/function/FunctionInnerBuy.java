package com.talratra.guang.base.services.function;

public interface FunctionInnerBuy {
}
