/*
 * Returns the shared AddressRepository for types 0, 1 and 2, and null for any other type, so
 * callers must handle a null source.
 */
package app.address;

import app.address.datasource.AddressRepository;

import com.elvelin.framework.ui22.pcas.LocDataSource;

public class LocDataSourceFactory {
    public static LocDataSource getDataSource(int type) {
        if (type == 0) {
            //这里就只写了一个数据仓库
            return AddressRepository.getInstance();
        } else if (type == 1) {
            return AddressRepository.getInstance();
        } else if (type == 2) {
            return AddressRepository.getInstance();
        }
        return null;
    }
}
