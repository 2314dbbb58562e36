package com.sunmi.tmsmaster.aidl.certificatemanager;

interface ICertificateManager {
    String getCertificateInfo();
    String getTrustedFileCertChain();
    int updateCertificate(String path);
}
