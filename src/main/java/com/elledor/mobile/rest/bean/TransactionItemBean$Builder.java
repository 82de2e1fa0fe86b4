package com.elledor.mobile.rest.bean;
