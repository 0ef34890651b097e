package com.symetor.util;

interface IMessageService {
    String getToken();
}
