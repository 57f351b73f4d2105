#!/bin/bash
# Starts the SNOW stand-in (stubs/) with the records of stubs/problems.json and the port and
# credentials of application.properties, then the batch; stopping the batch stops the stand-in.
cd "$(dirname "$0")"
java -cp target/snow-mc-batch.jar snow.SnowTableServer 8181 stubs/problems.json snow_user snow_password &
trap 'kill $!' EXIT
java -jar target/snow-mc-batch.jar
