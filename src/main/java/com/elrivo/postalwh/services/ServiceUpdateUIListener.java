package com.elrivo.postalwh.services;

/**
 * What a screen hands to MysqlConnectionService.setUpdateListener to be told of the service's work.
 */
public interface ServiceUpdateUIListener {
}
